/*
 * Delivers each event to every listener in the vector in order; an exception from one listener is
 * printed, and the remaining listeners still get the event.
 */
package com.alibaba.sdk.android.mac.spdu;

import java.util.Iterator;
import java.util.Vector;

public class EventDispatcher {
    
    private Vector listeners = null;
    
    
    public EventDispatcher() {
        this.listeners = new Vector();
    }
    
    
    public void dispatchEvent(SpduEvent evt)
    {
        Iterator it = this.listeners.iterator();
        
        while (it.hasNext()) {
            SpduEventListener listener = (SpduEventListener) it.next();
            
            try {
                listener.onEvent(evt);
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
