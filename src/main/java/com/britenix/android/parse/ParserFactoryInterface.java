/*
 * Maps a parse-type code to the ParserInterface that reads response bodies.
 */
package com.britenix.android.parse;

public interface ParserFactoryInterface {

	ParserInterface createParser(int parseType);
}
