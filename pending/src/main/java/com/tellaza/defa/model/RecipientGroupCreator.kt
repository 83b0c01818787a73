package com.tellaza.defa.model

import android.content.Intent
import android.content.IntentSender
import android.graphics.Bitmap
import android.media.MediaDescription
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import android.os.Parcelable
import android.os.ResultReceiver
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.RatingCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.ParcelableVolumeInfo
import android.support.v4.media.session.PlaybackStateCompat
import android.support.v4.os.IResultReceiver
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.BackStackRecordState
import androidx.fragment.app.BackStackState
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentManagerState
import androidx.fragment.app.FragmentState
import androidx.fragment.app.FragmentTabHost
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.versionedparcelable.ParcelImpl
import com.tellaza.defa.api.bluetooth.model.BleData
import com.tellaza.defa.api.bluetooth.model.PickupAlarm
import com.tellaza.defa.api.bluetooth.model.WeeklyProgram
import com.tellaza.defa.utility.NotificationUtils
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader
import com.google.firebase.messaging.RemoteMessage

/**
 * One creator serves many parcelable types. classId picks the type that both createFromParcel and
 * newArray use, and any id outside 0..28 falls through to the RemoteMessage branch.
 */
class RecipientGroupCreator(val classId: Int) : Parcelable.Creator<Any> {
    override fun createFromParcel(parcel: Parcel): Any? {
        return when (classId) {
            0 -> RecipientGroup(parcel)
            1 -> MediaBrowserCompat.MediaItem(parcel)
            2 -> {
                val sdkInt = Build.VERSION.SDK_INT
                // A null framework description gives a null result instead of a compat object.
                val descriptionObj = MediaDescription.CREATOR.createFromParcel(parcel)
                if (descriptionObj != null) {
                    val description = descriptionObj as MediaDescription
                    val mediaId: String? = description.mediaId
                    val title: CharSequence? = description.title
                    val subtitle: CharSequence? = description.subtitle
                    val descriptionText: CharSequence? = description.description
                    val iconBitmap: Bitmap? = description.iconBitmap
                    val iconUri: Uri? = description.iconUri
                    var extras: Bundle? = description.extras
                    var mediaUri: Uri?
                    // The media URI may be carried inside the extras
                    if (extras != null) {
                        // The class loader is set before the extras are read, so the Bundle can
                        // unparcel the Uri entry.
                        extras.classLoader = NotificationUtils::class.java.classLoader
                        mediaUri = extras.getParcelable<Uri>("android.support.v4.media.description.MEDIA_URI")
                    } else {
                        mediaUri = null
                    }
                    if (mediaUri != null) {
                        // Extras holding only the URI key and the null-bundle flag (size 2) become
                        // null. Otherwise both helper keys are removed, leaving only the caller's
                        // own entries.
                        if (extras!!.containsKey("android.support.v4.media.description.NULL_BUNDLE_FLAG")
                            && extras.size() == 2
                        ) {
                            extras = null
                        } else {
                            extras.remove("android.support.v4.media.description.MEDIA_URI")
                            extras.remove("android.support.v4.media.description.NULL_BUNDLE_FLAG")
                        }
                    }
                    if (mediaUri == null) {
                        // The framework description's own media URI is used only when the extras
                        // carried none, and only on API 23 and above. Below 23 it stays null.
                        mediaUri = if (sdkInt >= 23) {
                            description.mediaUri
                        } else {
                            null
                        }
                    }
                    val compat = MediaDescriptionCompat(
                        mediaId, title, subtitle, descriptionText, iconBitmap, iconUri,
                        extras, mediaUri
                    )
                    compat.mDescriptionObj = descriptionObj
                    compat
                } else {
                    null
                }
            }
            3 -> MediaMetadataCompat(parcel)
            // Rating style comes first, then its value.
            4 -> RatingCompat(parcel.readInt(), parcel.readFloat())
            5 -> MediaSessionCompat.QueueItem(parcel)
            6 -> {
                val wrapper = MediaSessionCompat.ResultReceiverWrapper()
                wrapper.mResultReceiver = ResultReceiver.CREATOR.createFromParcel(parcel)
                wrapper
            }
            // A null class loader makes readParcelable use the default loader.
            7 -> MediaSessionCompat.Token(parcel.readParcelable<Parcelable>(null))
            8 -> {
                val info = ParcelableVolumeInfo()
                info.volumeType = parcel.readInt()
                info.controlType = parcel.readInt()
                info.maxVolume = parcel.readInt()
                info.currentVolume = parcel.readInt()
                info.audioStream = parcel.readInt()
                info
            }
            9 -> PlaybackStateCompat(parcel)
            10 -> {
                val resultReceiver = android.support.v4.os.ResultReceiver()
                val binder: IBinder? = parcel.readStrongBinder()
                var receiver: IResultReceiver? = null
                if (binder != null) {
                    // A binder living in this process yields its local IResultReceiver directly.
                    // Any other binder is wrapped in a proxy that forwards calls. A null binder
                    // leaves mReceiver null.
                    val localInterface: IInterface? = binder.queryLocalInterface(IResultReceiver.DESCRIPTOR)
                    if (localInterface is IResultReceiver) {
                        receiver = localInterface
                    } else {
                        val proxy = IResultReceiver.Stub.Proxy()
                        receiver = proxy
                        proxy.mRemote = binder
                    }
                }
                resultReceiver.mReceiver = receiver
                resultReceiver
            }
            11 -> ActivityResult(parcel)
            12 -> {
                // The sender must be present, because !! throws if it was written as null. The
                // intent may be null.
                val sender = parcel.readParcelable<IntentSender>(IntentSender::class.java.classLoader)!!
                val intent = parcel.readParcelable<Intent>(Intent::class.java.classLoader)
                val flagsMask = parcel.readInt()
                val flagsValues = parcel.readInt()
                IntentSenderRequest(sender, intent, flagsMask, flagsValues)
            }
            13 -> {
                // SavedState(parcel) first reads the superclass state. This subclass's own field
                // follows it, and cases 14 and 20 use the same order.
                val state = AppCompatSpinner.SavedState(parcel)
                state.mShowDropdown = parcel.readByte().toInt() != 0
                state
            }
            14 -> {
                val state = NestedScrollView.SavedState(parcel)
                state.scrollPosition = parcel.readInt()
                state
            }
            15 -> BackStackRecordState(parcel)
            16 -> BackStackState(parcel)
            17 -> {
                val info = FragmentManager.LaunchedFragmentInfo()
                info.mWho = parcel.readString()
                info.mRequestCode = parcel.readInt()
                info
            }
            18 -> {
                val state = FragmentManagerState()
                // Empty defaults are set first and then replaced by the parcel values, read in
                // written order. The read lists may still be null where null was written.
                state.mPrimaryNavActiveWho = null
                state.mBackStackStateKeys = ArrayList()
                state.mBackStackStates = ArrayList()
                state.mActive = parcel.createStringArrayList()
                state.mAdded = parcel.createStringArrayList()
                state.mBackStack = parcel.createTypedArray(BackStackRecordState.CREATOR)
                state.mBackStackIndex = parcel.readInt()
                state.mPrimaryNavActiveWho = parcel.readString()
                state.mBackStackStateKeys = parcel.createStringArrayList()
                state.mBackStackStates = parcel.createTypedArrayList(BackStackState.CREATOR)
                state.mLaunchedFragments = parcel.createTypedArrayList(FragmentManager.LaunchedFragmentInfo.CREATOR)
                state
            }
            19 -> FragmentState(parcel)
            20 -> {
                val state = FragmentTabHost.SavedState(parcel)
                state.curTab = parcel.readString()
                state
            }
            21 -> {
                val state = LinearLayoutManager.SavedState()
                state.mAnchorPosition = parcel.readInt()
                state.mAnchorOffset = parcel.readInt()
                // Booleans travel as ints, and only 1 reads as true.
                state.mAnchorLayoutFromEnd = parcel.readInt() == 1
                state
            }
            22 -> {
                val item = StaggeredGridLayoutManager.LazySpanLookup.FullSpanItem()
                item.mPosition = parcel.readInt()
                item.mGapDir = parcel.readInt()
                item.mHasUnwantedGapAfter = parcel.readInt() == 1
                // The gap array is read only when the stored count is positive. For example, a
                // count of 3 allocates IntArray(3), and readIntArray fills it from a
                // length-prefixed array whose length must match. A count of 0 leaves mGapPerSpan
                // unset.
                val gapCount = parcel.readInt()
                if (gapCount > 0) {
                    val gapPerSpan = IntArray(gapCount)
                    item.mGapPerSpan = gapPerSpan
                    parcel.readIntArray(gapPerSpan)
                }
                item
            }
            23 -> {
                val state = StaggeredGridLayoutManager.SavedState()
                state.mAnchorPosition = parcel.readInt()
                state.mVisibleAnchorPosition = parcel.readInt()
                // Each size is kept on the state even when it is zero or negative, but an array is
                // allocated and read only for a positive size. The span-lookup block below follows
                // the same rule.
                val spanOffsetsSize = parcel.readInt()
                state.mSpanOffsetsSize = spanOffsetsSize
                if (spanOffsetsSize > 0) {
                    val spanOffsets = IntArray(spanOffsetsSize)
                    state.mSpanOffsets = spanOffsets
                    parcel.readIntArray(spanOffsets)
                }
                val spanLookupSize = parcel.readInt()
                state.mSpanLookupSize = spanLookupSize
                if (spanLookupSize > 0) {
                    val spanLookup = IntArray(spanLookupSize)
                    state.mSpanLookup = spanLookup
                    parcel.readIntArray(spanLookup)
                }
                state.mReverseLayout = parcel.readInt() == 1
                state.mAnchorLayoutFromEnd = parcel.readInt() == 1
                state.mLastLayoutRTL = parcel.readInt() == 1
                @Suppress("UNCHECKED_CAST")
                state.mFullSpanItems = parcel.readArrayList(
                    StaggeredGridLayoutManager.LazySpanLookup.FullSpanItem::class.java.classLoader
                ) as ArrayList<StaggeredGridLayoutManager.LazySpanLookup.FullSpanItem>?
                state
            }
            24 -> SwipeRefreshLayout.SavedState(parcel)
            25 -> ParcelImpl(parcel)
            26 -> {
                val data = BleData()
                data.name = parcel.readString()
                data.address = parcel.readString()
                data.firmwareBuildNumber = parcel.readInt()
                data.firmwareHwVersion = parcel.readInt()
                data.firmwareApiVersion = parcel.readInt()
                data.temp = parcel.readFloat()
                data.batteryVoltage = parcel.readFloat()
                data.genericIgnition = parcel.readInt()
                data.warmupMode = parcel.readInt()
                data.isWarmupRelaysActive = parcel.readInt()
                data.warmupCable = parcel.readInt()
                try {
                    // A connection-state string that valueOf rejects falls back to 0.
                    data.connectionState = ViewModelProvider.Factory.valueOf(parcel.readString())
                } catch (e: IllegalArgumentException) {
                    data.connectionState = 0
                }
                data.WarmUpNextPickupStamp = parcel.readLong()
                data.weeklyProgram1 = parcel.readParcelable<WeeklyProgram>(WeeklyProgram::class.java.classLoader)
                data.weeklyProgram2 = parcel.readParcelable<WeeklyProgram>(WeeklyProgram::class.java.classLoader)
                data
            }
            27 -> {
                val alarm = PickupAlarm()
                // These defaults are overwritten by the values read below.
                alarm.isNewAlarm = false
                alarm.dbRowId = -1L
                alarm.alarmType = parcel.readInt()
                alarm.alarmTriggeredLocalTime = parcel.readLong()
                alarm.macAddress = parcel.readString()
                alarm.deviceName = parcel.readString()
                alarm.isNewAlarm = parcel.readByte().toInt() != 0
                alarm.dbRowId = parcel.readLong()
                alarm
            }
            28 -> {
                val program = WeeklyProgram(0)
                // Starts with an empty list, which the deserialized list replaces. That list may
                // be null.
                program.days = ArrayList()
                program.hour = parcel.readInt()
                program.minute = parcel.readInt()
                program.isEnabled = parcel.readInt()
                program.preHeating = parcel.readInt()
                @Suppress("UNCHECKED_CAST")
                program.days = parcel.readSerializable() as ArrayList<Int>?
                program
            }
            else -> {
                var bundle: Bundle? = null
                // validateObjectHeader returns the parcel position where this object ends. Fields
                // are consumed until that position is reached.
                val end = SafeParcelReader.validateObjectHeader(parcel)
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    // The field id is held in the lower 16 bits of the header
                    if ((header and 0xFFFF) != 2) {
                        SafeParcelReader.skipUnknownField(parcel, header)
                        continue
                    }
                    // Only field 2 is kept. If it appears twice the last one wins, and if it is
                    // absent the message is built with a null bundle.
                    bundle = SafeParcelReader.createBundle(parcel, header)
                }
                // Throws when the reads did not stop exactly at the end position given by the
                // header.
                SafeParcelReader.ensureAtEnd(parcel, end)
                RemoteMessage(bundle)
            }
        }
    }

    /**
     * Array element types mirror createFromParcel for each classId, with the same RemoteMessage
     * fallback for unknown ids.
     */
    override fun newArray(i: Int): Array<out Any?> {
        return when (classId) {
            0 -> arrayOfNulls<RecipientGroup>(i)
            1 -> arrayOfNulls<MediaBrowserCompat.MediaItem>(i)
            2 -> arrayOfNulls<MediaDescriptionCompat>(i)
            3 -> arrayOfNulls<MediaMetadataCompat>(i)
            4 -> arrayOfNulls<RatingCompat>(i)
            5 -> arrayOfNulls<MediaSessionCompat.QueueItem>(i)
            6 -> arrayOfNulls<MediaSessionCompat.ResultReceiverWrapper>(i)
            7 -> arrayOfNulls<MediaSessionCompat.Token>(i)
            8 -> arrayOfNulls<ParcelableVolumeInfo>(i)
            9 -> arrayOfNulls<PlaybackStateCompat>(i)
            10 -> arrayOfNulls<android.support.v4.os.ResultReceiver>(i)
            11 -> arrayOfNulls<ActivityResult>(i)
            12 -> arrayOfNulls<IntentSenderRequest>(i)
            13 -> arrayOfNulls<AppCompatSpinner.SavedState>(i)
            14 -> arrayOfNulls<NestedScrollView.SavedState>(i)
            15 -> arrayOfNulls<BackStackRecordState>(i)
            16 -> arrayOfNulls<BackStackState>(i)
            17 -> arrayOfNulls<FragmentManager.LaunchedFragmentInfo>(i)
            18 -> arrayOfNulls<FragmentManagerState>(i)
            19 -> arrayOfNulls<FragmentState>(i)
            20 -> arrayOfNulls<FragmentTabHost.SavedState>(i)
            21 -> arrayOfNulls<LinearLayoutManager.SavedState>(i)
            22 -> arrayOfNulls<StaggeredGridLayoutManager.LazySpanLookup.FullSpanItem>(i)
            23 -> arrayOfNulls<StaggeredGridLayoutManager.SavedState>(i)
            24 -> arrayOfNulls<SwipeRefreshLayout.SavedState>(i)
            25 -> arrayOfNulls<ParcelImpl>(i)
            26 -> arrayOfNulls<BleData>(i)
            27 -> arrayOfNulls<PickupAlarm>(i)
            28 -> arrayOfNulls<WeeklyProgram>(i)
            else -> arrayOfNulls<RemoteMessage>(i)
        }
    }
}
