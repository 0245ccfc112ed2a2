package com.owen.tvrecyclerview.widget; public class ListLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager { public ListLayoutManager(android.content.Context c){super(c);} }
