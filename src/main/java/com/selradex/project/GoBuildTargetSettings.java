package com.selradex.project;

import com.intellij.openapi.util.ModificationTracker;

/** The OS, architecture and build tags a module builds for; a dependency of what depends on them. */
public abstract class GoBuildTargetSettings implements ModificationTracker {
}
