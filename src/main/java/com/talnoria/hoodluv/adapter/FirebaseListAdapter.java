package com.talnoria.hoodluv.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the children of a Firebase query as a list of model objects, in the query's order, and
 * binds each to a row of the given layout through populateView. The list follows the query while
 * the listener is attached; call cleanup() when the screen goes away.
 */
public abstract class FirebaseListAdapter<T> extends BaseAdapter {

    private Query mRef;
    private Class<T> mModelClass;
    private int mLayout;
    private LayoutInflater mInflater;
    private List<T> mModels = new ArrayList<>();
    private List<String> mKeys = new ArrayList<>();
    private ChildEventListener mListener;

    public FirebaseListAdapter(Query mRef, Class<T> mModelClass, int mLayout, Activity activity) {
        this.mRef = mRef;
        this.mModelClass = mModelClass;
        this.mLayout = mLayout;
        this.mInflater = activity.getLayoutInflater();

        mListener = this.mRef.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                insertAfter(previousChildName, dataSnapshot);
                notifyDataSetChanged();
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {
                int index = mKeys.indexOf(dataSnapshot.getKey());
                mModels.set(index, dataSnapshot.getValue(FirebaseListAdapter.this.mModelClass));
                notifyDataSetChanged();
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                int index = mKeys.indexOf(dataSnapshot.getKey());
                mKeys.remove(index);
                mModels.remove(index);
                notifyDataSetChanged();
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {
                int index = mKeys.indexOf(dataSnapshot.getKey());
                mKeys.remove(index);
                mModels.remove(index);
                insertAfter(previousChildName, dataSnapshot);
                notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e("FirebaseListAdapter", "Listen was cancelled: " + databaseError.getMessage());
            }
        });
    }

    /**
     * A null previous key puts the child first; an unknown one puts it last.
     */
    private void insertAfter(String previousChildName, DataSnapshot dataSnapshot) {
        T model = dataSnapshot.getValue(mModelClass);
        int index;
        if (previousChildName == null) {
            index = 0;
        } else {
            int previousIndex = mKeys.indexOf(previousChildName);
            index = previousIndex == -1 ? mKeys.size() : previousIndex + 1;
        }
        mKeys.add(index, dataSnapshot.getKey());
        mModels.add(index, model);
    }

    /**
     * Stops following the query. The rows already loaded stay.
     */
    public void cleanup() {
        mRef.removeEventListener(mListener);
    }

    @Override
    public int getCount() {
        return mModels.size();
    }

    @Override
    public T getItem(int i) {
        return mModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = mInflater.inflate(mLayout, viewGroup, false);
        }
        populateView(view, getItem(i));
        return view;
    }

    /**
     * Fills a row view from one model. Rows are recycled, so every view the method touches must be
     * set on each call.
     */
    protected abstract void populateView(View v, T model);
}
