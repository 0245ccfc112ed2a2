package me.jessyan.autosize.utils; public class ScreenUtils { }
