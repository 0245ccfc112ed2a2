/*
 * Fixes JSonRequest's type to TimeInfo, so the TypeToken captures TimeInfo for Gson parsing.
 */
package com.pelsatro.goddess.live.servers;

import time.TimeInfo;

class TimeServer$1 extends JSonRequest<TimeInfo> {
	public TimeServer$1() {
	}
}
