package com.owen.tvrecyclerview.widget; public class VRecyclerview extends androidx.recyclerview.widget.RecyclerView { public VRecyclerview(android.content.Context c){super(c);} }
