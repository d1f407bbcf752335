package com.milerix.app1;

import androidx.core.content.FileProvider;

/** FileProvider for the Cordova file plugins. */
public class CdvFileProvider extends FileProvider {}
