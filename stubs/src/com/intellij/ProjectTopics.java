// Stand-in for the IDE platform's ProjectTopics.
package com.intellij;

import com.intellij.openapi.roots.ModuleRootListener;
import com.intellij.util.messages.Topic;

public interface ProjectTopics {
  Topic<ModuleRootListener> PROJECT_ROOTS = Topic.create("project root changes", ModuleRootListener.class);
}
