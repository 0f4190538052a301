/*
 * Callback pair: onUpdate receives a list of strings, and onOk takes no data.
 */
package fr.obbetec.listadapter.options;

import java.util.List;

public interface OptionsUpdateListener {

    void onUpdate(List<String> list);

    void onOk();

}
