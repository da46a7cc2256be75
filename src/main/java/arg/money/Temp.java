package arg.money;

/**
 * A NumberIdentical whose id can be changed; IdComparator reuses one for lookups.
 */
class Temp implements NumberIdentical {
  int id;

  Temp(int id){
    this.id = id;
  }

  /**
   * One instance can be reused for many lookups without allocating a new one each time.
   */
  void setId(int id){
    this.id = id;
  }

  public int getId(){
    return id;
  }
}
