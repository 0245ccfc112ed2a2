package com.huishi.auxc.view; public class GridViewTV extends android.widget.GridView { public boolean isOnMeasure; public GridViewTV(android.content.Context c){super(c);} }
