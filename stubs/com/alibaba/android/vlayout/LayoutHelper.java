// A small stand-in for the outside library com.alibaba.android.vlayout (LayoutHelper): only the members this app calls.
// The app's adapters keep a LayoutHelper (obfuscated in the sources as vlayout.c_2) in a field that nothing reads,
// and their callers pass null; no member is called, so this is only the type.
package com.alibaba.android.vlayout;

public abstract class LayoutHelper {
}
