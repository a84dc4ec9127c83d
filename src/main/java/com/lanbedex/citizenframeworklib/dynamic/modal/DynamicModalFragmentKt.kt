package com.lanbedex.citizenframeworklib.dynamic.modal
