/*
 * Fixes JSonRequest's type to Parent, so the TypeToken captures Parent for Gson parsing.
 */
package com.pelsatro.goddess.live.servers;

import com.pelsatro.goddess.live.bean.Parent;

class CheckVersionServer$1 extends JSonRequest<Parent> {
	public CheckVersionServer$1() {
	}
}
