package com.pelsatro.goddess.live.bean;

import java.io.Serializable;

/**
 * Base of the server's reply beans: the Gson factory (app.gson.ReflectiveTypeFactory) maps Model subclasses. Serializable,
 * as the beans travel as Intent extras.
 */
public class Model implements Serializable {
}
