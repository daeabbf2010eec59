package com.Bridaren.Lab.PhotoBlender.All_Item;

import androidx.core.content.FileProvider;

/**
 * Declares no members; all behaviour comes from FileProvider.
 */
public class All_GenericFileProvider extends FileProvider {

}
