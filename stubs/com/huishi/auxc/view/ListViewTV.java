package com.huishi.auxc.view; public class ListViewTV extends android.widget.ListView { public boolean isOnMeasure; public ListViewTV(android.content.Context c){super(c);} }
