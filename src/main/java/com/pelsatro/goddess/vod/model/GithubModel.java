package com.pelsatro.goddess.vod.model;

import java.io.Serializable;

/**
 * The configuration that GithubGson decodes; no caller reads a member of it.
 */
public class GithubModel implements Serializable {
}
