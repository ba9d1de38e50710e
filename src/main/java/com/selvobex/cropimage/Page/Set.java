/*
 * Shows the settings screen as a one-column list built from Custom_Enums.Set_Enity; each row has
 * its own icon, the library's set_go drawable and its title. init wires the list and the exit
 * button once the activity exists. The row click listener maps positions to feedback,
 * HandleFunction01.go_new, two web pages and Set_main, and Jump_web starts WebViewActivity for the
 * pages.
 */
package com.selvobex.cropimage.Page;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chu.mylibrary.Enity.Chu_Recyle01;
import com.chu.mylibrary.Utils01.DefaultItemDecoration;
import com.chu.mylibrary.adapter.Chu_Recyle_Adapter01;
import com.selvobex.cropimage.AD.ADSDK;
import com.selvobex.cropimage.CropImageApplication;
import com.selvobex.cropimage.Enity.Custom_Enums;
import com.selvobex.cropimage.Handle.HandleFunction01;
import com.selvobex.cropimage.Page.Set_Page.Set_main;
import com.selvobex.cropimage.R;
import com.selvobex.cropimage.WebViewActivity;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class Set extends Fragment implements View.OnClickListener {
    private Button mSetB1;
    private RecyclerView mSetItems;
    private List<Chu_Recyle01> list;
    private GridLayoutManager mLayoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.set,null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init runs here because its lookups go through the activity's view tree, which holds this
        // fragment's inflated layout only after onCreateView.
        init();
    }

    private void init() {
        mSetItems=getActivity().findViewById(R.id.set_items);
        mSetB1=getActivity().findViewById(R.id.set_b1);
        mSetB1.setOnClickListener(this);
        mLayoutManager=new GridLayoutManager(getContext(),1);
        mSetItems.setLayoutManager(mLayoutManager);
        // Uses the same divider colour as the home grid, with different spacing values.
        DefaultItemDecoration dividerItemDecoration=new DefaultItemDecoration(getResources().getColor(R.color.Recyle_Line), 5,20, 99);
        mSetItems.addItemDecoration(dividerItemDecoration);
        // Rows follow Set_Enity declaration order, so the click switch's case numbers must track
        // that order; every row gets the same empty fourth argument.
        list = Arrays.stream(Custom_Enums.Set_Enity.values()).map(t -> new Chu_Recyle01(t.getIcon(), com.chu.mylibrary.R.drawable.set_go, t.getTitle(),"")).collect(Collectors.toList());
        Chu_Recyle_Adapter01 mAdapter=new Chu_Recyle_Adapter01(getContext(),list,true, R.drawable.bianhua01);
        mAdapter.set_linsize(45);
        mAdapter.textcolor(Color.WHITE,Color.WHITE);
        mSetItems.setAdapter(mAdapter);
        mAdapter.setClick(new Chu_Recyle_Adapter01.onChu_Recyle01Listner() {
            @Override
            public void click(int i) {
                // Positions 2 and 3 build their page addresses from ADSDK.appFlag, so each app
                // flag gets its own privacy-policy and service-agreement page; positions past 4 do
                // nothing.
                switch(i) {
                    case 0:
                        HandleFunction01.feedback(getActivity());
                        break;
                    case 1:
                        HandleFunction01.go_new(getActivity());
                        break;
                    case 2:
                        Jump_web(getActivity(),"《隐私政策》","https://www.app-docs.example/download/"+ADSDK.appFlag +"/private.html");
                        break;
                    case 3:
                        Jump_web(getActivity(),"《服务协议》","https://www.app-docs.example/download/"+ADSDK.appFlag +"/server.html");
                        break;
                    case 4:
                        HandleFunction01.Jump_Common(getActivity(), Set_main.class);
                        break;

                }
            }




            @Override
            public void longclick() {
                // On a long press the adapter gets the same list back, with both flags false.
                mAdapter.setData(list,false,false);
            }

            @Override
            public void checkclick(boolean flag, int size) {}
        });
    }

    @Override
    public void onClick(View v) {
        // Only set_b1 is registered with this listener, and it exits the app through
        // CropImageApplication.exit.
        switch(v.getId()){
            case R.id.set_b1:
                CropImageApplication.getInstance().exit();
                break;
        }
    }

    /**
     * Starts WebViewActivity with the page title and address as the "title" and "url" extras.
     * startActivity here is the fragment's own, so the context argument is only used to build the
     * intent.
     */
    private void Jump_web(Context context, String title, String url) {
        Intent intent= new Intent(context, WebViewActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("url",url);
        startActivity(intent);
    }
}
