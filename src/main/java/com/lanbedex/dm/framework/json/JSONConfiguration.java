/*
 * Copies a parsed configuration into several stores in one call to save(): a SharedPreferences
 * editor supplied by the caller, LanbedexSharedPreferences setters, the injected AddressConfig and
 * AttachmentAnnotationsPreference, and, when storyboard types are listed, the storyboard type
 * table through Transaction.run. save() first injects its two dependencies, then writes plain
 * flags and numbers, then hands grouped settings to private helpers that share the same editor.
 * Some values are normalised on the way: a missing useMaps becomes true, and a timeout warning not
 * below the timeout becomes zero. Relationship types are stored separately by
 * saveRelationshipTypes(), and the getters hand values to other code as they are.
 */
package com.lanbedex.dm.framework.json;

import android.content.SharedPreferences;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.address.AddressConfig;
import com.lanbedex.dm.framework.annotations.AttachmentAnnotationsPreference;
import com.lanbedex.dm.framework.data.RelationshipLoader;
import com.lanbedex.dm.framework.db.NoteType;
import com.lanbedex.dm.framework.db.RelationshipType;
import com.lanbedex.dm.framework.db.StoryboardType;
import com.lanbedex.dm.framework.db.StoryboardTypeDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.emergencycases.EmergencyCaseTransferStrategy;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Holds configuration values and copies them into SharedPreferences, LanbedexSharedPreferences,
 * AddressConfig, AttachmentAnnotationsPreference and the storyboard type table. Apart from
 * distanceUnit, no field is assigned here; save() only reads them, and may adjust useMaps and
 * timeoutWarning.
 */
@SuppressWarnings({"UnusedDeclaration", "RedundantIfStatement"})
public class JSONConfiguration
{
  private boolean           addClientAddressEnabled;
  private boolean           addClientPhoneEnabled;
  private boolean           addClientRelationshipVisible;
  private boolean           addParticipantEnabled;

  private boolean           addPersonEnabled;
  private boolean           searchPersonEnabled;
  // Being a compile-time constant, its reads are inlined, so save() writes "km" whatever value
  // this field could be given.
  private final String      distanceUnit = "km";
  private int               maxDocumentCache;
  private boolean           addRemindersEnabled;
  private boolean           assessmentsEnabled;
  private boolean           formsEnabled;
  private boolean           scheduleVisitEnabled;
  private boolean           rescheduleVisitsEnabled;
  private boolean           deleteVisitEnabled;
  private boolean           recordVideoEnabled;
  private boolean           recordAudioEnabled;
  private boolean           takePhotoEnabled;
  private boolean           emailNoteEnabled;
  private boolean           recordUserLocation;
  private boolean           dataRefreshEnabled;
  private boolean           allClientAddressesNearestFilter;
  private int               dataRefreshInterval;

  private boolean           draftNotes;
  private boolean           deleteDraftNotes;
  private boolean           deleteCaseParticipants;
  // One value caps both dimensions: save() writes it under both maxImageHeight and maxImageWidth.
  private int               maxImageDimension;

  private int               formsAdultAge;
  private boolean           executePendingSyncRequestsForNewUser;
  private boolean           completedNoteEditable;
  private boolean           addToCaseloadEnabled;
  private boolean           registerClientAddToCaseWithoutSearch;
  private boolean           biometricLoginEnabled;

  private int               videoDuration;
  private int               videoSize;

  private String[]          clientsAboutListRoles;
  private String[]          clientsListRoles;

  // When null, saveCanvasConfig leaves the drawing canvas keys untouched in the editor.
  private JSONDimensions    drawingCanvasDimensions;
  private boolean           attachCasePhotoMenuItemVisible;
  private boolean           attachCaseAudioMenuItemVisible;
  private boolean           attachCaseVideoMenuItemVisible;

  private boolean           chooseCameraApp;
  // Paired with timeoutWarning: saveTimeoutConfig zeroes the warning unless it is strictly below
  // this value.
  private long              timeout;
  private long              timeoutWarning;

  private String[]          formattedAddressFields;
  private String            formattedAddressFieldSeparator;
  private boolean           displayYearInClientAge;

  private EmergencyCaseTransferStrategy emergencyCaseTransferStrategy;

  private float defaultPlaceMapZoomLevel;
  private float minPlaceMapZoomLevel;
  private Map<String, NoteType> noteTypes;
  private Map<String, Map<String, JSONCustomField>> customFields;

  private JSONVideoQuality  videoQualityConfig;
  private RelationshipType[] relationshipTypes;

  private boolean enableImageAttachmentAnnotation;
  private boolean saveAnnotatedImages;

  private boolean newStoryboardMenuItemVisible;
  private boolean noteSearchEnabled;
  private boolean documentSearchEnabled;

  private String newFormScreen;

  // Boxed so that an absent value stays null and can be told from false; save() turns null into
  // true.
  private Boolean useMaps;
  private JSONAddressLookup addressLookup;
  private JSONAddressGeocoding addressGeocoding;
  private boolean addressLookupEnabled;
  // When null or empty, save() opens no transaction and inserts no storyboard types.
  private List<JSONStoryboardType> storyboardTypes;

  // Package-visible so JSONConfiguration_MembersInjector can assign them; both are null until
  // save() runs its inject call.
  @Inject AttachmentAnnotationsPreference attachmentAnnotationsPreference;
  @Inject AddressConfig                   addressConfig;

  // Writes every setting to the editor and the other stores. The editor is never committed here,
  // so the caller must apply or commit it afterwards for the editor keys to persist.
  public void save(SharedPreferences.Editor editor, LanbedexSharedPreferences lanbedexSharedPreferences)
  {
    // Must run before attachmentAnnotationsPreference and addressConfig are used below; without it
    // both are null and save() throws a NullPointerException partway through, after some editor
    // writes were already made.
    InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);

    editor.putBoolean("addClientAddressEnabled", addClientAddressEnabled);
    editor.putBoolean("addClientPhoneEnabled", addClientPhoneEnabled);
    editor.putBoolean("addClientRelationshipVisible", addClientRelationshipVisible);
    editor.putBoolean("addParticipantEnabled", addParticipantEnabled);
    editor.putBoolean("addPersonEnabled", addPersonEnabled);
    editor.putBoolean("searchPersonEnabled", searchPersonEnabled);
    editor.putString("distanceUnit", distanceUnit);
    editor.putInt("maxDocumentCache", maxDocumentCache);
    editor.putBoolean("addRemindersEnabled", addRemindersEnabled);
    editor.putBoolean("assessmentsEnabled", assessmentsEnabled);
    editor.putBoolean("formsEnabled", formsEnabled);
    editor.putBoolean("scheduleVisitEnabled", scheduleVisitEnabled);
    editor.putBoolean("rescheduleVisitsEnabled", rescheduleVisitsEnabled);
    editor.putBoolean("deleteVisitEnabled", deleteVisitEnabled);
    editor.putBoolean("recordVideoEnabled", recordVideoEnabled);
    editor.putBoolean("recordAudioEnabled", recordAudioEnabled);
    editor.putBoolean("takePhotoEnabled", takePhotoEnabled);
    editor.putBoolean("chooseCameraApp", chooseCameraApp);
    editor.putBoolean("emailNoteEnabled", emailNoteEnabled);
    editor.putBoolean("draftNotes", draftNotes);
    editor.putBoolean("deleteDraftNotes", deleteDraftNotes);
    editor.putInt("maxImageHeight", maxImageDimension);
    editor.putInt("maxImageWidth", maxImageDimension);
    editor.putBoolean("recordUserLocation", recordUserLocation);
    editor.putBoolean("dataRefreshEnabled", dataRefreshEnabled);
    editor.putInt("dataRefreshInterval", dataRefreshInterval);
    editor.putInt("formsAdultAge", formsAdultAge);
    editor.putBoolean("executePendingSyncRequestsForNewUser", executePendingSyncRequestsForNewUser);
    editor.putBoolean("completedNoteEditable", completedNoteEditable);
    editor.putBoolean("addToCaseloadEnabled", addToCaseloadEnabled);
    editor.putBoolean("registerClientAddToCaseWithoutSearch", registerClientAddToCaseWithoutSearch);
    // Stored under allClientAddressesFilter, not the field's name, so lookups must use that key.
    editor.putBoolean("allClientAddressesFilter", allClientAddressesNearestFilter);

    // The biometric flag is passed to setFingerprintLoginConfig.
    lanbedexSharedPreferences.setFingerprintLoginConfig(biometricLoginEnabled);
    lanbedexSharedPreferences.setNewStoryboardMenuItemVisible(newStoryboardMenuItemVisible);

    // The helpers write disjoint keys into the same editor, so their order does not change the
    // stored result.
    saveClientLists(editor);
    saveTimeoutConfig(editor);
    saveCanvasConfig(editor);
    saveGeocodingConfig(editor);
    saveAddressLookupConfig(editor);


    // Filtered form types are enabled only when newFormScreen is exactly "single-column"; the
    // literal is the receiver, so a null newFormScreen gives false instead of throwing.
    lanbedexSharedPreferences.setFilteredFormTypesEnabled("single-column".equals(newFormScreen));


    attachmentAnnotationsPreference.setEnabled(enableImageAttachmentAnnotation);
    attachmentAnnotationsPreference.setSaveAnnotationImages(saveAnnotatedImages);

    lanbedexSharedPreferences.setAttachCasePhotoMenuItemVisible(attachCasePhotoMenuItemVisible);
    lanbedexSharedPreferences.setAttachCaseAudioMenuItemVisible(attachCaseAudioMenuItemVisible);
    lanbedexSharedPreferences.setAttachCaseVideoMenuItemVisible(attachCaseVideoMenuItemVisible);
    lanbedexSharedPreferences.setEmergencyCaseTransferStrategy(emergencyCaseTransferStrategy);

    // A configuration without useMaps enables maps; the field itself is overwritten, so later
    // reads of this object also see true.
    if(null == useMaps)
      useMaps = Boolean.TRUE;
    lanbedexSharedPreferences.setUseMaps(useMaps);

    lanbedexSharedPreferences.setCanDeleteParticipants(deleteCaseParticipants);
    lanbedexSharedPreferences.setDisplayYearsInClientAge(displayYearInClientAge);

    // The field list and separator go to AddressConfig straight from the configuration, with no
    // null check here.
    addressConfig.saveArray(formattedAddressFields);
    addressConfig.setFormattedAddressSeparator(formattedAddressFieldSeparator);

    lanbedexSharedPreferences.setNoteSearchEnabled(noteSearchEnabled);
    lanbedexSharedPreferences.setDocumentSearchEnabled(documentSearchEnabled);

    // Each JSON entry becomes one StoryboardType carrying reference, name and canCopyAsNew, all
    // inserted inside a single Transaction.run unit of work.
    if(null != storyboardTypes && !storyboardTypes.isEmpty())
    {
      Transaction.run(new Transaction.Work()
      {
        @Override
        public void work() throws Exception
        {
          final StoryboardTypeDao dao = StoryboardTypeDao.getInstance();
          for(final JSONStoryboardType type : storyboardTypes)
          {
            // A fresh entity per entry; no lookup for an existing row with the same reference is
            // made before the insert.
            final StoryboardType storyboardType = new StoryboardType();
            storyboardType.setReference(type.getReference());
            storyboardType.setName(type.getName());
            storyboardType.setCanCopyAsNew(type.getCanCopyAsNew());
            dao.insert(storyboardType);
          }
        }
      });
    }
  }

  // Writes the top-level addressLookupEnabled flag, then, if an addressLookup block exists,
  // overwrites that same key with the block's own enabled flag and adds the prediction count and
  // bounding box. With addressLookupEnabled true and a block whose enabled is false, the stored
  // value is false.
  private void saveAddressLookupConfig(SharedPreferences.Editor editor)
  {
    editor.putBoolean("addressLookupEnabled", addressLookupEnabled);
    if (null != addressLookup)
    {
      final JSONAddressLookup.JSONBoundingBox bb = addressLookup.getBoundingBox();

      editor.putBoolean("addressLookupEnabled", addressLookup.isEnabled());
      editor.putInt("addressLookupMaxPredictions", addressLookup.getMaxResults());
      editor.putBoolean("addressLookupBoundingBoxEnabled", bb.isEnabled());

      final Double bbLowerLeftLatitude   = bb.getLowerLeftLatitude();
      final Double bbLowerLeftLongitude  = bb.getLowerLeftLongitude();
      final Double bbUpperRightLatitude  = bb.getUpperRightLatitude();
      final Double bbUpperRightLongitude = bb.getUpperRightLongitude();

      // A box is kept only when all four corners are present; if any is null, all four keys are
      // removed so no partial or earlier box remains.
      if (null == bbUpperRightLatitude || null == bbUpperRightLongitude || null == bbLowerLeftLatitude || null == bbLowerLeftLongitude)
      {
        editor.remove("addressLookupBoundingBoxLowerLeftLat");
        editor.remove("addressLookupBoundingBoxLowerLeftLon");
        editor.remove("addressLookupBoundingBoxUpperRightLat");
        editor.remove("addressLookupBoundingBoxUpperRightLon");
      }
      else
      {
        // SharedPreferences has no double type, so each coordinate is stored as its raw IEEE 754
        // bits and must be read back with Double.longBitsToDouble; for example 1.0 is stored as
        // 0x3FF0000000000000.
        editor.putLong("addressLookupBoundingBoxLowerLeftLat", Double.doubleToLongBits(bbLowerLeftLatitude));
        editor.putLong("addressLookupBoundingBoxLowerLeftLon", Double.doubleToLongBits(bbLowerLeftLongitude));
        editor.putLong("addressLookupBoundingBoxUpperRightLat", Double.doubleToLongBits(bbUpperRightLatitude));
        editor.putLong("addressLookupBoundingBoxUpperRightLon", Double.doubleToLongBits(bbUpperRightLongitude));
      }
    }
  }

  // A null role array writes nothing, leaving any stored set as it was; a non-null array is turned
  // into a string set by LanbedexSharedPreferences.parseStringSet.
  private void saveClientLists(SharedPreferences.Editor editor)
  {
    if(null != clientsListRoles)
    {
      editor.putStringSet("clientsListRoles", LanbedexSharedPreferences.parseStringSet(clientsListRoles));
    }

    if(null != clientsAboutListRoles)
    {
      editor.putStringSet("clientsAboutListRoles", LanbedexSharedPreferences.parseStringSet(clientsAboutListRoles));
    }
  }

  private void saveTimeoutConfig(SharedPreferences.Editor editor)
  {
    // A warning that would fire at or after the timeout is disabled by setting it to zero: timeout
    // 300 with warning 300 stores 0, while warning 60 stays 60. The field itself changes, not only
    // the stored value.
    if(timeoutWarning >= timeout)
      timeoutWarning = 0;

    editor.putLong("timeout", timeout);
    editor.putLong("timeoutWarning", timeoutWarning);
  }

  // Height and width are written together or not at all, depending on whether dimensions were
  // configured.
  private void saveCanvasConfig(SharedPreferences.Editor editor)
  {
    if(null != drawingCanvasDimensions)
    {
      editor.putInt("drawingCanvasHeight", drawingCanvasDimensions.getHeight());
      editor.putInt("drawingCanvasWidth", drawingCanvasDimensions.getWidth());
    }
  }

  // Without an addressGeocoding block none of the four geocode keys is touched; with one, the
  // cache settings come from its nested cache object.
  private void saveGeocodingConfig(SharedPreferences.Editor editor)
  {
    if(null != addressGeocoding)
    {
      final JSONGeocodingCache cache = addressGeocoding.getCache();
      editor.putBoolean("geocodeEnabled", addressGeocoding.isEnabled());
      editor.putBoolean("geocodeCacheEnabled", cache.isEnabled());
      editor.putBoolean("geocodeCacheFailedLookups", cache.isCacheFailedLookups());
      editor.putLong("geocodeCacheDuration", cache.getDuration());
    }
  }

  // Returns the map itself, so changes made by the caller show in this object.
  public Map<String, NoteType> getNoteTypes()
  {
    return noteTypes;
  }

  // Not called by save(); relationship types reach RelationshipLoader only through this separate
  // call, which can throw SQLException.
  public void saveRelationshipTypes() throws SQLException
  {
    RelationshipLoader.saveRelationshipTypes(relationshipTypes);
  }

  public Map<String, Map<String, JSONCustomField>> getCustomFields()
  {
    return customFields;
  }

  public JSONVideoQuality getVideoQualityConfig()
  {
    return videoQualityConfig;
  }

  public int getVideoDuration()
  {
    return videoDuration;
  }

  public int getVideoSize()
  {
    return videoSize;
  }

  public boolean isEnableImageAttachmentAnnotation()
  {
    return enableImageAttachmentAnnotation;
  }

  public boolean isSaveAnnotatedImages()
  {
    return saveAnnotatedImages;
  }
}
