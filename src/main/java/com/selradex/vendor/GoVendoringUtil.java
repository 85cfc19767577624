package com.selradex.vendor;

import com.selradex.sdk.GoSdkService;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoVendoringUtil {
  public static final String VENDOR = "vendor";

  /** Vendoring is on by default from Go 1.6 on. */
  public static boolean isVendoringEnabled(@Nullable Module module) {
    return module != null && GoSdkService.getInstance(module.getProject()).getSdk(module).supportsVendoringByDefault();
  }

  /** A file under a vendor directory, where vendoring is on. */
  public static boolean isVendoredFile(@NotNull VirtualFile file, @Nullable Module module) {
    if (!isVendoringEnabled(module)) return false;
    for (VirtualFile f = file.getParent(); f != null; f = f.getParent()) {
      if (VENDOR.equals(f.getName())) return true;
    }
    return false;
  }
}
