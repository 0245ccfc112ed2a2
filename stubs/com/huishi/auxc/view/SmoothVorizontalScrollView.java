package com.huishi.auxc.view; public class SmoothVorizontalScrollView extends android.widget.HorizontalScrollView { public SmoothVorizontalScrollView(android.content.Context c){super(c);} }
