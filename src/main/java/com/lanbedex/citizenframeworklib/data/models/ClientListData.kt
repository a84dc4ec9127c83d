package com.lanbedex.citizenframeworklib.data.models

// Marker interface
internal interface ClientListData
