package com.akexorcist.roundcornerprogressbar; public class RoundCornerProgressBar extends android.view.View { public RoundCornerProgressBar(android.content.Context c){super(c);} }
