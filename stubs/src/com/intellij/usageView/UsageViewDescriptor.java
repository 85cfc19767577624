// Stand-in for the IDE platform's UsageViewDescriptor.
package com.intellij.usageView;

public interface UsageViewDescriptor {
}
