// Stand-in for the IDE platform's ChooseByNameItemProvider.
package com.intellij.ide.util.gotoByName;

public interface ChooseByNameItemProvider {
}
