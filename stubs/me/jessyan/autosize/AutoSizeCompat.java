package me.jessyan.autosize; public class AutoSizeCompat { }
