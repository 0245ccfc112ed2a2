package com.alibaba.android.vlayout; public abstract class LayoutHelper { }
