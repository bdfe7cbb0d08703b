// Stands in for the maker's common library file type of captures and recordings.
package com.example.dhcommonlib.enums;

public enum DHFilesType {
	DHImage, DHVideo
}
