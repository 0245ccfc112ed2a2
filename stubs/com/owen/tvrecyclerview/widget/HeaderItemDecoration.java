package com.owen.tvrecyclerview.widget; public class HeaderItemDecoration extends androidx.recyclerview.widget.RecyclerView.ItemDecoration { public HeaderItemDecoration(Object a, int b){} }
