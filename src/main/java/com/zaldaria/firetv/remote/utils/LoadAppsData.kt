/*
 * Reads the "apps" node of the Firebase Realtime Database once and turns its children into
 * Channels entries stored in MyUtils.DB_CHANNELS. Each child needs icon, name and package values;
 * children missing any of them are skipped. The shared list is replaced only when the node exists
 * and has children, so an absent node or a cancelled read keeps the previous list.
 */
package com.zaldaria.firetv.remote.utils

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.zaldaria.firetv.remote.model.Channels

class LoadAppsData {
    fun loadData() {
        FirebaseDatabase.getInstance().reference
            .child("apps")
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    if (snapshot.exists() && snapshot.hasChildren()) {
                        val newList: MutableList<Channels> = ArrayList()
                        for (child in snapshot.children) {
                            if (child != null) {
                                if (child.hasChild("icon") && child.hasChild("name") && child.hasChild(
                                        "package"
                                    )
                                ) {
                                    // Each value is cast to String, so all three fields must be
                                    // stored as strings.
                                    val channelName = child.child("name").value as String
                                    val channelImage = child.child("icon").value as String
                                    val packageId = child.child("package").value as String

                                    newList.add(
                                        Channels(
                                            packageName = packageId,
                                            known_name = channelName,
                                            icon = channelImage
                                        )
                                    )

                                }
                            }
                        }
                        // The list is assigned in one step after the loop, so readers never see a
                        // partly built list.
                        MyUtils.DB_CHANNELS = newList
                    }
                }

                override fun onCancelled(error: DatabaseError) {

                }
            })
    }
}
