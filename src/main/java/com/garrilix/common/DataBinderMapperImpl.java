// The common module's data binding mapper: the module binds no layouts of its own.
package com.garrilix.common;

import androidx.databinding.DataBinderMapper;

/**
 * It declares no members, so every call goes to DataBinderMapper.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
}
