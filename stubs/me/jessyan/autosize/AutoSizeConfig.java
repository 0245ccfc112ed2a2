package me.jessyan.autosize; public class AutoSizeConfig { public static AutoSizeConfig getInstance(){return null;} }
