package com.evdato.hiddenappsdetectorandfinderonphone.interfaces;

import java.util.ArrayList;

// How the list adapters hand a tapped row back to their screen.
public interface RecylerViewInterface {
    void setOnclickItemOfRecyler(int position);

    void setOnClickItemOfList(int position, String value, ArrayList<String> appNames, ArrayList<String> packageNames);
}
