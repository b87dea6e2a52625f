/*
 * Stand-in for the local service base class of VirtualAPK (didi's plugin framework, served by no
 * registry). It is a plain Service: a start returns the usual sticky value, and no plugin service is run.
 */
package com.dorvivia.game.app;

import android.app.Service;

public abstract class Lervice extends Service {
}
