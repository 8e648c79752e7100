/*
 * Groups one driver's profile from three parts: an account with identity, contact and balance
 * fields, licence and audit details, and the car the driver works with. The three parts are
 * non-static inner classes, so each instance is tied to an enclosing DriverProfile and is created
 * as profile.new DriverAccount() and so on. Several getters are aliases that read the same field
 * as another getter. Each alias therefore always agrees with its partner, and one setter updates
 * both. Nothing checks that the three parts describe the same driver.
 */
package cn.midaria.model;

public class DriverProfile {

	/**
	 * Backs both getAccount() and getDriver(); setAccount is its only writer.
	 */
	private DriverAccount account;
	private DriverInfo driverInfo;
	/**
	 * Backs both getOnlineCar() and getCar(); setOnlineCar is its only writer.
	 */
	private OnlineCar onlineCar;

	public DriverAccount getAccount() {
		return account;
	}

	/**
	 * Replacing the account also changes what getDriver() returns, since both read this field.
	 */
	public void setAccount(DriverAccount account) {
		this.account = account;
	}

	public DriverInfo getDriverInfo() {
		return driverInfo;
	}

	public void setDriverInfo(DriverInfo driverInfo) {
		this.driverInfo = driverInfo;
	}

	public OnlineCar getOnlineCar() {
		return onlineCar;
	}

	/**
	 * The driver account; the same object as getAccount().
	 */
	public DriverAccount getDriver() {
		return account;
	}

	/**
	 * The driver's car; the same object as getOnlineCar().
	 */
	public OnlineCar getCar() {
		return onlineCar;
	}

	/**
	 * Also changes what getCar() returns, since both getters read this one field.
	 */
	public void setOnlineCar(OnlineCar onlieCar) {
		this.onlineCar = onlieCar;
	}

	/**
	 * Account part of the profile: id, phone, name, sex, icon, city, money fields, card details
	 * and work status, all stored as given with no validation.
	 */
	public class DriverAccount {
		private int id;
		private String phone;
		private String employId;// 员工编号
		private String name;
		private int sex;
		private String icon;
		private String city;
		/**
		 * balance and freezeBalance are separate doubles; nothing here keeps one within the other
		 * or keeps either non-negative.
		 */
		private double balance;
		private double freezeBalance;
		private String cardId;
		private int cardType;
		private int workStatus;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public String getEmployId() {
			return employId;
		}

		public void setEmployId(String employId) {
			this.employId = employId;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getSex() {
			return sex;
		}

		public void setSex(int sex) {
			this.sex = sex;
		}

		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public String getCity() {
			return city;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public double getBalance() {
			return balance;
		}

		public void setBalance(double balance) {
			this.balance = balance;
		}

		public double getFreezeBalance() {
			return freezeBalance;
		}

		public void setFreezeBalance(double freezeBalance) {
			this.freezeBalance = freezeBalance;
		}

		public String getCardId() {
			return cardId;
		}

		public void setCardId(String cardId) {
			this.cardId = cardId;
		}

		public int getCardType() {
			return cardType;
		}

		public void setCardType(int cardType) {
			this.cardType = cardType;
		}

		public int getWorkStatus() {
			return workStatus;
		}

		public void setWorkStatus(int workStatus) {
			this.workStatus = workStatus;
		}

	}

	/**
	 * Licence and audit part of the profile; it holds an accountId int of its own, set
	 * independently of DriverAccount.id.
	 */
	public class DriverInfo {
		private int id;
		private int accountId;
		private String driverLicenseNum;
		private String driverLicenseType;
		private String emergencyContact;
		private String emergencyContactPhone;
		/**
		 * The three long time fields are raw numbers; the class does no conversion or range check
		 * on them.
		 */
		private long activeTime;
		private long driverLicenseEffectiveDate;
		private long driverLicenseEndDate;
		private String driverLicenseImgs;
		private String onlineLicenseImg;
		private String groupPhoto;
		private int auditStatus;
		/**
		 * Set independently of DriverAccount.name, so the two names can differ.
		 */
		private String name;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public int getAccountId() {
			return accountId;
		}

		public void setAccountId(int accountId) {
			this.accountId = accountId;
		}

		public String getDriverLicenseNum() {
			return driverLicenseNum;
		}

		public void setDriverLicenseNum(String driverLicenseNum) {
			this.driverLicenseNum = driverLicenseNum;
		}

		public String getDriverLicenseType() {
			return driverLicenseType;
		}

		public void setDriverLicenseType(String driverLicenseType) {
			this.driverLicenseType = driverLicenseType;
		}

		public String getEmergencyContact() {
			return emergencyContact;
		}

		public void setEmergencyContact(String emergencyContact) {
			this.emergencyContact = emergencyContact;
		}

		public String getEmergencyContactPhone() {
			return emergencyContactPhone;
		}

		public void setEmergencyContactPhone(String emergencyContactPhone) {
			this.emergencyContactPhone = emergencyContactPhone;
		}

		public long getActiveTime() {
			return activeTime;
		}

		public void setActiveTime(long activeTime) {
			this.activeTime = activeTime;
		}

		public long getDriverLicenseEffectiveDate() {
			return driverLicenseEffectiveDate;
		}

		public void setDriverLicenseEffectiveDate(long driverLicenseEffectiveDate) {
			this.driverLicenseEffectiveDate = driverLicenseEffectiveDate;
		}

		public long getDriverLicenseEndDate() {
			return driverLicenseEndDate;
		}

		public void setDriverLicenseEndDate(long driverLicenseEndDate) {
			this.driverLicenseEndDate = driverLicenseEndDate;
		}

		public String getDriverLicenseImgs() {
			return driverLicenseImgs;
		}

		public void setDriverLicenseImgs(String driverLicenseImgs) {
			this.driverLicenseImgs = driverLicenseImgs;
		}

		public String getOnlineLicenseImg() {
			return onlineLicenseImg;
		}

		public void setOnlineLicenseImg(String onlineLicenseImg) {
			this.onlineLicenseImg = onlineLicenseImg;
		}

		public String getGroupPhoto() {
			return groupPhoto;
		}

		public void setGroupPhoto(String groupPhoto) {
			this.groupPhoto = groupPhoto;
		}

		public int getAuditStatus() {
			return auditStatus;
		}

		public void setAuditStatus(int auditStatus) {
			this.auditStatus = auditStatus;
		}
	}

	/**
	 * Car part of the profile. Besides plain getters it has alias getters that read existing
	 * fields and have no storage of their own.
	 */
	public class OnlineCar {
		private int id;
		private String carNumber;
		private String carType;
		private String color;
		private String frontPhoto;
		private String sideView;
		private String drivingLicenseImgs;
		private String modle;
		/**
		 * Read by three getters: getDrivingLicenseDate, getRegistrationTime and getRegisterDate.
		 */
		private long drivingLicenseDate;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getCarNumber() {
			return carNumber;
		}

		/**
		 * Also sets what getPlateNumber() returns.
		 */
		public void setCarNumber(String carNumber) {
			this.carNumber = carNumber;
		}

		public String getCarType() {
			return carType;
		}

		public void setCarType(String carType) {
			this.carType = carType;
		}

		public String getColor() {
			return color;
		}

		public void setColor(String color) {
			this.color = color;
		}

		public String getFrontPhoto() {
			return frontPhoto;
		}

		/**
		 * Also sets what getImageUrl() returns.
		 */
		public void setFrontPhoto(String frontPhoto) {
			this.frontPhoto = frontPhoto;
		}

		public String getSideView() {
			return sideView;
		}

		public void setSideView(String sideView) {
			this.sideView = sideView;
		}

		public String getDrivingLicenseImgs() {
			return drivingLicenseImgs;
		}

		public void setDrivingLicenseImgs(String drivingLicenseImgs) {
			this.drivingLicenseImgs = drivingLicenseImgs;
		}

		public String getModle() {
			return modle;
		}

		/**
		 * Also sets what getCarName() returns.
		 */
		public void setModle(String modle) {
			this.modle = modle;
		}

		public long getDrivingLicenseDate() {
			return drivingLicenseDate;
		}

		/**
		 * Car picture: the front photo.
		 */
		public String getImageUrl() {
			return frontPhoto;
		}

		/**
		 * Plate number: the same value as getCarNumber().
		 */
		public String getPlateNumber() {
			return carNumber;
		}

		/**
		 * Car model name: the same value as getModle().
		 */
		public String getCarName() {
			return modle;
		}

		/**
		 * Registration date of the car (from its driving licence); the same value as
		 * getDrivingLicenseDate().
		 */
		public long getRegistrationTime() {
			return drivingLicenseDate;
		}

		/**
		 * The same value as getRegistrationTime().
		 */
		public long getRegisterDate() {
			return drivingLicenseDate;
		}

		/**
		 * The only writer of this date; the new value shows up in all three getters that read it.
		 */
		public void setDrivingLicenseDate(long drivingLicenseDate) {
			this.drivingLicenseDate = drivingLicenseDate;
		}

	}

}
