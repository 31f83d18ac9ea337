/*
 * Class loading adds one Callback to the Registry's observers on the default executor; initializer
 * holds a shared volatile RegistryState.
 */
package app.emoji.bootstrap;

import callbacks.Callback;

import registry.Registry;
import registry.RegistryState;

import util.DefaultExecutor;

import support.Action;

public abstract class EmojiBootstrap {
    public static volatile RegistryState initializer;

    static {
        Registry.INSTANCE.observers.add(DefaultExecutor.get(), new Callback(10, new Action(4)));
    }
}
