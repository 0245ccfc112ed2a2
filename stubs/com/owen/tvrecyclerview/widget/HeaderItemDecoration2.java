package com.owen.tvrecyclerview.widget; public class HeaderItemDecoration2 extends androidx.recyclerview.widget.RecyclerView.ItemDecoration { public HeaderItemDecoration2(Object a, int b){} }
