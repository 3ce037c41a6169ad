package com.ibm.ccd.content.common;

/** The rights on an item handed to an item processor; no processor reads any yet. */
public class ItemSecurity {
}
