package com.selradex.vendor;

import com.selradex.sdk.GoSdkService;
import com.intellij.openapi.module.Module;

import org.jetbrains.annotations.Nullable;

public class GoVendoringUtil {
  public static final String VENDOR = "vendor";

  private GoVendoringUtil() {
  }

  /** Vendoring is on by default from Go 1.6 on. */
  public static boolean isVendoringEnabled(@Nullable Module module) {
    return module != null && GoSdkService.getInstance(module.getProject()).getSdk(module).supportsVendoringByDefault();
  }
}
