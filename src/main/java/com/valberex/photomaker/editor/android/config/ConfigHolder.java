/*
 * ConfigHolder and its nested Defaults hold no fields. Constructing either one only writes values
 * into the shared static StateFlags fields, so creating an instance changes state that every other
 * reader of StateFlags sees.
 */
package com.valberex.photomaker.editor.android.config;

import com.valberex.photomaker.editor.android.StateFlags;

public class ConfigHolder {
    public static class Defaults{
        public Defaults(){
            StateFlags.code=2;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.counter= "a".indexOf("a");
            StateFlags.ready=false;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.dirty=false;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.mode=4;
            StateFlags.counter= "a".indexOf("a");
            // dirty was set false a few lines above. After this constructor it is left true and
            // enabled is left true.
            StateFlags.dirty=true;
            StateFlags.enabled=true;
        }
    }

    public ConfigHolder() {
        StateFlags.code=2;
        StateFlags.counter= "a".indexOf("a");
        StateFlags.counter= "a".indexOf("a");
        StateFlags.mode=4;
        StateFlags.counter= "a".indexOf("a");
        StateFlags.level=6;
    }

}
