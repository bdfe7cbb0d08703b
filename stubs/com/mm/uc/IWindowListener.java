// Stands in for the maker's play window listener type and its gesture enums.
package com.mm.uc;

public interface IWindowListener {
	enum Direction {
		Up, Down, Left, Right, Left_up, Left_down, Right_up, Right_down
	}

	enum ZoomType {
	}
}
