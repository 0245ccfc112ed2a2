package com.huishi.auxc.view; public class LabelView extends android.view.View { public LabelView(android.content.Context c){super(c);} }
