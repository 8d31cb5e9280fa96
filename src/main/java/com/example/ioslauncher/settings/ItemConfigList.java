package com.example.ioslauncher.settings;

import java.io.IOException;

import c.b.d.a.a_2;
import c.b.d.a.c_2;

public final class ItemConfigList extends c_2 {
    public ItemConfig[] items;

    public ItemConfigList(){
        reset();
    }

    public ItemConfigList reset() {
        // Starts from the shared empty array rather than null, so an unset list allocates nothing.
        items = ItemConfig.defaultArray();
        a = -1;
        return this;
    }
    @Override
    protected int a() {
        int size = super.a();
        // Null entries are skipped both here and when writing. Each non-null item goes under field
        // 1, once per element, in array order.
        if(items != null && items.length > 0){
            for(int i = 0; i < items.length; i++){
                ItemConfig item = items[i];
                if(item != null){
                    size += a_2.b(1, item);
                }
            }
        }
        return size;
    }

    @Override
    public void a(a_2 output) throws IOException {
        if(items != null && items.length > 0){
            for(int i = 0; i < items.length; i++){
                ItemConfig item = items[i];
                if(item != null){
                    output.a(1, item);
                }
            }
        }
        super.a(output);
    }
}
