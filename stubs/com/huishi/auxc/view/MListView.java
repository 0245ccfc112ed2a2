package com.huishi.auxc.view; public class MListView extends android.widget.ListView { public boolean isOnMeasure; public MListView(android.content.Context c){super(c);} }
