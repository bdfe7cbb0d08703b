// Stands in for the maker's talk SDK listener.
package com.mm.audiotalk;

public interface ITalkerListerner {
	void onTalkPlayReady();

	void onTalkState(int state);
}
