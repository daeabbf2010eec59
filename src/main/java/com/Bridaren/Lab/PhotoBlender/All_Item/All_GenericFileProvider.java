package com.Bridaren.Lab.PhotoBlender.All_Item;

import unnamed.BaseFileProvider;

/**
 * Declares no members; all behaviour comes from BaseFileProvider.
 */
public class All_GenericFileProvider extends BaseFileProvider {

}
