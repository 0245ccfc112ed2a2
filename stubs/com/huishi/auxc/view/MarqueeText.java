package com.huishi.auxc.view; public class MarqueeText extends android.widget.TextView { public MarqueeText(android.content.Context c){super(c);} }
