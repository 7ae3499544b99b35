package com.yunos.osupdate.check;

parcelable UpdateInfo;
