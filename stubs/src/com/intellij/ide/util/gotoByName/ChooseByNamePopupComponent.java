// Stand-in for the IDE platform's ChooseByNamePopupComponent: only its callback.
package com.intellij.ide.util.gotoByName;

public interface ChooseByNamePopupComponent {
  abstract class Callback {
    public abstract void elementChosen(Object element);

    public void onClose() {
    }
  }
}
