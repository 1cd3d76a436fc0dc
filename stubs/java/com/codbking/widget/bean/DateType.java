// Stand-in for the codbking date picker library: which fields the picker shows.
package com.codbking.widget.bean;

public enum DateType { TYPE_YMD }
