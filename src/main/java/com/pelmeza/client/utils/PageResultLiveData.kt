package com.pelmeza.client.utils

import androidx.lifecycle.MutableLiveData
import geometry.PageGeometryModel

/**
 * The geometry of one reader page, delivered once its download has finished.
 */
class PageResultLiveData : MutableLiveData<PageGeometryModel>()
