/*
 * Empty subclass of the SDK module activator; everything it does is inherited.
 */
package com.p2.serial.dr1_0_0;

import com.amx.duet.devicesdk.base.ModuleActivator;

public class Activator extends ModuleActivator
    {
    }
